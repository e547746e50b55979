/*
 * Sets up the app process. onCreate stores the application context in the companion's CONTEXT,
 * then starts Bugly crash reporting. initCrashReport creates a cheliang/crash folder on external
 * storage and stops if write permission to external storage is not granted. Otherwise it passes
 * that folder to FileUtils.cleanDirectory and limits upload to the main process, using
 * readProcessName to read this process's name from /proc.
 */
package com.elrivio.cheliang

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.tencent.bugly.crashreport.CrashReport
import com.elrivio.cheliang.config.ApiConfig
import com.elrivio.cheliang.util.FileUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import kotlin.properties.Delegates

class CheLiangApp : Application() {

    companion object {
        /**
         * Delegates.notNull makes any read before onCreate assigns it throw IllegalStateException.
         */
        var CONTEXT: Context by Delegates.notNull()
    }

    // 获得某进程名字
    private fun readProcessName(pid: Int): String? {
        val processNameFile = "/proc/$pid/cmdline"
        var processName: String? = null
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader(processNameFile))
            processName = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                // The /proc cmdline value ends in NUL padding, so trimming every character at or
                // below a space removes that padding along with whitespace.
                processName = processName!!.trim { it <= ' ' }
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        } finally {
            try {
                reader?.close()
            } catch (exception: IOException) {
                exception.printStackTrace()
            }
        }
        // Stays null if the file could not be read.
        return processName
    }

    /**
     * ======================================================================
     *
     * 实例化腾讯Bugly
     *
     */
    fun initCrashReport() {
        val crashPath = "${Environment.getExternalStorageDirectory().absolutePath}/cheliang/crash"
        val crashFile = File(crashPath)
        if (!crashFile.exists()) {
            crashFile.mkdirs()
        }
        val permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Without this permission Bugly is never initialized, so no crashes are reported for this
        // run.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) return

        FileUtils.cleanDirectory(crashFile)

        val context = applicationContext
        val packageName = context.packageName
        val processName = readProcessName(android.os.Process.myPid())
        val strategy = CrashReport.UserStrategy(context)
        // True for the main process, whose name equals the package name, or when the name is
        // unknown; a process named com.elrivio.cheliang:push would give false.
        strategy.setUploadProcess(processName == null || processName == packageName)
        CrashReport.initCrashReport(this, ApiConfig.appCode, true, strategy)
    }

    override fun onCreate() {
        super.onCreate()
        CONTEXT = applicationContext
        initCrashReport()
    }
}
