/*
 * Stand-in for ShareSDK's OnekeyShare (not served by any registry here): show opens a dialog that
 * lists the three WeChat targets; picking one runs the callback with that platform and fresh
 * ShareParams, and logs what would be sent, since no WeChat app is here to send it.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {
    private static final String[] TARGETS = {Wechat.NAME, WechatMoments.NAME, WechatFavorite.NAME};

    private ShareContentCustomizeCallback callback;

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        new AlertDialog.Builder(context)
                .setItems(TARGETS, (dialog, which) -> share(ShareSDK.getPlatform(TARGETS[which])))
                .show();
    }

    private void share(Platform platform) {
        Platform.ShareParams params = new Platform.ShareParams();
        if (callback != null) {
            callback.onShare(platform, params);
        }
        Log.i("OnekeyShare", "share to " + platform.getName() + ": type " + params.getShareType() + ", title "
                + params.getTitle() + ", text " + params.getText() + ", url " + params.getUrl()
                + ", image " + (params.getImageData() != null));
    }
}
