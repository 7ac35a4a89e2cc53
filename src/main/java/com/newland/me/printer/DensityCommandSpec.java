package com.newland.me.printer;

public class DensityCommandSpec {
}
