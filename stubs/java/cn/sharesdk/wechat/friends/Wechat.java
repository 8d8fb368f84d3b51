// Stand-in for ShareSDK's WeChat friends platform: shares through Platform's stand-in.
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public Wechat(Context context) {
        super(context);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
