/*
 * Two file-size helpers: one sums the bytes of every file under a folder, recursing into
 * subfolders, and the other renders a byte count in the largest fitting unit.
 */
package xin.dayukeji.chengguo.utils

import java.io.File
import java.math.BigDecimal

/**
 * 计算文件夹的大小
 */
fun getFolderSize(file: File): Long {
    var totalSize: Long = 0
    try {
        // listFiles() gives null for a plain file or an unreadable path, and the resulting
        // exception is caught. The sum reached so far is returned, which is 0 at the top call.
        file.listFiles().forEach {
            totalSize += if (it.isDirectory) {
                getFolderSize(it)
            } else {
                it.length()
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return totalSize
}

/**
 * 获取格式化的大小
 */
fun formatSize(size: Double): String {
    // Each step divides by 1024 and stops at the first unit below 1. For example, 1536.0 gives 1.5
    // kilobytes and prints as 1.50KB, while 512.0 prints as 512.0Byte.
    val kiloByte = size / 1024
    if (kiloByte < 1) {
        return size.toString() + "Byte"
    }

    val megaByte = kiloByte / 1024
    if (megaByte < 1) {
        return BigDecimal(kiloByte.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB"
    }

    val gigaByte = megaByte / 1024
    if (gigaByte < 1) {
        return BigDecimal(megaByte.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB"
    }

    val teraBytes = gigaByte / 1024
    if (teraBytes < 1) {
        return BigDecimal(gigaByte.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"
    }
    return BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB"
}
