/*
 * Stand-in for ShareSDK's entry point (not served by any registry here): one Platform object for
 * each of the three WeChat targets, kept for the life of the process.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static final HashMap<String, Platform> platforms = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        if (!platforms.containsKey(name)) {
            if (Wechat.NAME.equals(name)) {
                platforms.put(name, new Wechat());
            } else if (WechatMoments.NAME.equals(name)) {
                platforms.put(name, new WechatMoments());
            } else if (WechatFavorite.NAME.equals(name)) {
                platforms.put(name, new WechatFavorite());
            }
        }
        return platforms.get(name);
    }
}
