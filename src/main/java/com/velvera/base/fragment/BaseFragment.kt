package com.velvera.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

abstract class BaseFragment<VM : ViewModel> : Fragment() {

    abstract fun getContentLayout(): Int

    open fun onContentViewCreated(root: View?) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getContentLayout(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = onContentViewCreated(view)
}
