/*
 * Declares an empty package-private class with no members.
 */
package com.newland.mtypex.protocol;

class Stub {
}
