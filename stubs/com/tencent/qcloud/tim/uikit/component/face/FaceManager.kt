// Stand-in for TUIKit's FaceManager (not served): no emoji art here, so the text goes in as it is.
package com.tencent.qcloud.tim.uikit.component.face

import android.widget.TextView

object FaceManager {
    fun handlerEmojiText(textView: TextView, text: String?, typing: Boolean) {
        textView.text = text
    }
}
