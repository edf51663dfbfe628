/*
 * Inherits all FileProvider behaviour unchanged, under a class name of its own.
 */
package com.nortatra.foretee.commonclass;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
