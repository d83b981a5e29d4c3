/*
 * Wraps the app's default SharedPreferences in typed put, get and remove calls. The companion
 * get(context) must run first: it caches the preferences in one static field shared by every
 * instance. Each instance method reads that field with !!, so calling one before that lookup
 * throws. Writes use apply(), so they are saved in the background without blocking.
 */
package xin.dayukeji.chengguo.utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

class PrefUtil {

    companion object {
        private var mPref: SharedPreferences? = null
        /**
         * Synchronized so concurrent first calls set up the cached preferences only once. Later
         * calls ignore the context and just return a new wrapper with no state of its own.
         */
        @Synchronized
        operator fun get(context: Context): PrefUtil {
            if (mPref == null) {
                mPref = PreferenceManager.getDefaultSharedPreferences(context)
            }
            return PrefUtil()
        }
    }

    fun put(name: String, value: String) {
            mPref!!.edit().apply {
                putString(name,value)
                apply()
            }
        }

    fun put(name: String, value: Int) {
            mPref!!.edit().apply {
                putInt(name,value)
                apply()
            }
        }

    /**
     * A null value throws at the !! before any editor is opened; the same holds for the Boolean
     * overload.
     */
    fun put(name: String, value: Long?) {
            mPref!!.edit().apply {
                putLong(name,value!!)
                apply()
            }
        }

    fun put(name: String, value: Boolean?) {
            mPref!!.edit().apply {
                putBoolean(name,value!!)
                apply()
            }
        }

    /**
     * Returns early for a missing key, so no editor is opened for a no-op.
     */
    fun remove(name: String) {
        if (!contains(name)) {
            return
        }
        mPref!!.edit().apply {
            remove(name)
            apply()
        }
    }

    fun contains(name: String): Boolean {
        return mPref!!.contains(name)
    }

    fun getBoolean(name: String, defaultValue: Boolean): Boolean {
        return mPref!!.getBoolean(name, defaultValue)
    }

    /**
     * The default must be non-null, or the !! throws even when the key is stored.
     */
    fun getLong(name: String, defaultValue: Long?): Long {
        return mPref!!.getLong(name, defaultValue!!)
    }

    /**
     * Nullable because getString's result is typed as nullable.
     */
    operator fun get(name: String, defaultValue: String): String? {
        return mPref!!.getString(name, defaultValue)
    }

    operator fun get(name: String, defaultValue: Int): Int {
        return mPref!!.getInt(name, defaultValue)
    }
}
