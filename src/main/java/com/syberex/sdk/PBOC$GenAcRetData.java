package com.syberex.sdk;
