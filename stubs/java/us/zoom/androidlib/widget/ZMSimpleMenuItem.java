// Stand-in for the meeting SDK's UI library: a menu entry with an action code and a label.
package us.zoom.androidlib.widget;

public class ZMSimpleMenuItem {
    private final int action;
    private final String label;

    public ZMSimpleMenuItem(int action, String label) {
        this.action = action;
        this.label = label;
    }

    public int getAction() {
        return action;
    }

    @Override
    public String toString() {
        return label;
    }
}
