/*
 * Activity that adds no members of its own to BaseAct.
 */
package com.lorsalix.accountbox.Act;

public class LoginAct extends BaseAct {
}
