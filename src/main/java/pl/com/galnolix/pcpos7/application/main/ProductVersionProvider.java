/*
 * Answers describe() with the version string from the static MainApplication.getVersion, keeping
 * the application given at construction in a field.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.Describable;

class ProductVersionProvider implements Describable {
    final MainApplication application;

    ProductVersionProvider(MainApplication application) {
        this.application = application;
    }

    @Override
    public String describe() {
        return MainApplication.getVersion();
    }
}
