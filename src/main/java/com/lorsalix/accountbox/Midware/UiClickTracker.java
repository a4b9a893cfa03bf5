package com.lorsalix.accountbox.Midware;

//! StatStore.setListener 的监听器，StatStore 不调用其任何成员
public class UiClickTracker {

}
