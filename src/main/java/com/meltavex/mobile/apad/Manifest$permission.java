package com.meltavex.mobile.apad;

// Manifest.permission is declared as a nested class in Manifest.java.
