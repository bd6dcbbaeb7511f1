package com.google.android.exoplayer2.demo.liveTv;
public class radioPlayerClass extends android.app.Activity { }
