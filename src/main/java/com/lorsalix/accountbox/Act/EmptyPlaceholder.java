/*
 * An empty package-private class that holds no state or behaviour.
 */
package com.lorsalix.accountbox.Act;

class EmptyPlaceholder {

}
