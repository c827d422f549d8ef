/*
 * Holds an app-wide ViewModelProvider.NewInstanceFactory that starts as a new ViewModelFactory and
 * can be replaced.
 */
package com.renmefen.mvvm.app

import androidx.lifecycle.ViewModelProvider

import com.renmefen.mvvm.base.ViewModelFactory

class GlobalConfig {

    var viewModelFactory: ViewModelProvider.NewInstanceFactory = ViewModelFactory()

}
