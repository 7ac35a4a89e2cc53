package cn.com.garvotia;

public final class R {}
