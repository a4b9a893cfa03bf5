/**
 * The app's https goes through the JDK's own TLS here: the stand-in server of stubs/ runs in the
 * same JVM, and the JDK's TLS classes cannot start with Conscrypt installed as the first provider.
 */
@ConscryptMode(ConscryptMode.Mode.OFF)
package com.lorsalix.accountbox;

import org.robolectric.annotation.ConscryptMode;
