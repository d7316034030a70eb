/*
 * Subclasses FileProvider without changes, inheriting all of its file-sharing behaviour.
 */
package com.velrinix.newsapp.honeymoneyapp.Utilities;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider
{
}
