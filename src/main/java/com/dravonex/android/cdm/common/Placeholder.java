/*
 * Empty package-private class with no fields or methods.
 */
package com.dravonex.android.cdm.common;

class Placeholder {
}
