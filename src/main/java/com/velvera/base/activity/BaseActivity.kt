package com.velvera.base.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel

open class BaseActivity<VM : ViewModel> : FragmentActivity()
