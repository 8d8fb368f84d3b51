package meeting.confcloud.cn.bizaudiosdk;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MeetingAuthTest {

    @Test
    public void refusedAuthLeavesSdkUninitialised() {
        // the auth request runs at once; the stand-in auth service (or nobody at the setting's address) refuses
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BizVideoService.isAutoSuccessed = true; // a stale success must be cleared by the refusal
        BizVideoService service = BizVideoService.getInstance(activity);

        service.authSdk("YOUR_CHANNEL_ID", "YOUR_APP_KEY");
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(BizVideoService.isAutoSuccessed);
        assertFalse(service.isAutoSuccess());
    }
}
