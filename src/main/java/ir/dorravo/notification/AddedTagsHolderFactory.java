/*
 * Builds an AddedTagsHolder on each get() call from a freshly requested PostOffice and Storage.
 */
package ir.dorravo.notification;

import dagger.internal.Factory;

import ir.dorravo.notification.factory.core.PostOffice;
import ir.dorravo.notification.utils.Storage;

import javax.inject.Provider;

public final class AddedTagsHolderFactory implements Factory<AddedTagsHolder> {
    public final Provider<PostOffice> postOfficeProvider;
    public final Provider<Storage> storageProvider;

    public AddedTagsHolderFactory(Provider<PostOffice> postOfficeProvider, Provider<Storage> storageProvider) {
        this.postOfficeProvider = postOfficeProvider;
        this.storageProvider = storageProvider;
    }

    @Override
    public AddedTagsHolder get() {
        // No caching happens here; the component wraps this factory in DoubleCheck, so it runs
        // once per component.
        return new AddedTagsHolder(postOfficeProvider.get(), storageProvider.get());
    }
}
