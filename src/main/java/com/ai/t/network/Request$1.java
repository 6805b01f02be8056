/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ai.t.network;

class Request$1
{

}
