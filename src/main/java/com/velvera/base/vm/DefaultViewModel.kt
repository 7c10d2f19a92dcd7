package com.velvera.base.vm

import androidx.lifecycle.ViewModel

class DefaultViewModel : ViewModel()
