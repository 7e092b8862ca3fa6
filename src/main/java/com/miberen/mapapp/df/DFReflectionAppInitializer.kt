/*
 * Declares an empty class with no members or behavior.
 */
package com.miberen.mapapp.df

class DFReflectionAppInitializer {
}
