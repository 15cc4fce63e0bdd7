// Stand-in for RxBus's ThreadMode (com.wzgiceman.rxbuslibrary, served by no registry): the thread a subscriber runs on.
package com.wzgiceman.rxbuslibrary.rxbus;

public enum ThreadMode {
    /** On the main looper: at once for a post made there, else posted to it. */
    MAIN
}
