/*
 * Stand-in for ShareSDK's Platform (not served by any registry here). No WeChat app is on this
 * machine: showUser answers from the platform's PlatformDb, onComplete with the user's openid,
 * nickname and avatar when a caller has put a user there, onError otherwise.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.get(PlatformDb.TOKEN) != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    public void showUser(String account) {
        if (listener == null) {
            return;
        }
        if (db.getUserId() == null) {
            listener.onError(this, ACTION_USER_INFOR, new IllegalStateException(getName() + " is not installed"));
            return;
        }
        db.put(PlatformDb.TOKEN, db.getUserId());
        HashMap<String, Object> res = new HashMap<>();
        res.put("openid", db.getUserId());
        res.put("nickname", db.getUserName());
        res.put("headimgurl", db.getUserIcon());
        listener.onComplete(this, ACTION_USER_INFOR, res);
    }

    /** What a share to this platform would send. */
    public static class ShareParams {
        private int shareType;
        private String title;
        private String text;
        private Bitmap imageData;
        private String url;

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public Bitmap getImageData() {
            return imageData;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
