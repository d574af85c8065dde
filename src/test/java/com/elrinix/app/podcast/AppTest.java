package com.elrinix.app.podcast;

import org.junit.runner.RunWith;

/**
 * Base of the app's tests: each runs in a fresh app process (see AppTestRunner).
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
}
