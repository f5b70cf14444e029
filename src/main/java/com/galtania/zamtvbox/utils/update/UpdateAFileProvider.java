/*
 * A FileProvider subclass that adds no behaviour of its own.
 */
package com.galtania.zamtvbox.utils.update;

import androidx.core.content.FileProvider;

public class UpdateAFileProvider extends FileProvider {
}
