/*
 * One app version record: version name and code, path, content text and a force-update flag.
 */
package com.elrivio.cheliang.bean

data class AppUpdateBean(
        val equipmentManagerId: Int,
        val equipmentVersion: String,
        val isForceUpdate: Int,
        val equipmentPath: String,
        val updateContent: String,
        val versionCode: Int
)
