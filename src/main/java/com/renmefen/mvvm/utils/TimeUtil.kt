package com.renmefen.mvvm.utils

/**
 * Time helpers of the MVVM module. The app only names the object (VideoListActivity), so it has
 * no members.
 */
object TimeUtil
