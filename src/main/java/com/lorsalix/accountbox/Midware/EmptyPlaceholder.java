package com.lorsalix.accountbox.Midware;

//! 空的 public class 占位
public class EmptyPlaceholder {

}
