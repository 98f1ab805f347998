/*
 * Supplies a Source to whoever holds this provider.
 */
package parcelable;

import source.Source;

public interface SourceProvider {
    Source getSource();
}
