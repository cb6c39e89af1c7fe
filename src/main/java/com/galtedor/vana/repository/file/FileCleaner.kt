/*
 * FileCleaner is another name for the upload2 package's FileCacheCleaner.
 */
package com.galtedor.vana.repository.file

typealias FileCleaner = com.galtedor.vana.upload2.FileCacheCleaner
