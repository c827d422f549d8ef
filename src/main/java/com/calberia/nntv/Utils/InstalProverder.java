/*
 * Empty FileProvider subclass; every behaviour comes from FileProvider.
 */
package com.calberia.nntv.Utils;

import androidx.core.content.FileProvider;

public class InstalProverder extends FileProvider {
}
