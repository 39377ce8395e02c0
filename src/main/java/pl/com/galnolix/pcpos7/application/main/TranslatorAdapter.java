/*
 * Resolves a name for a value by asking the product repository. A DetailedException raised by the
 * repository is turned into a RuleException2 that carries the localized message and the original
 * exception as its cause.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.DetailedException;
import unnamed.ProductRepository;
import unnamed.RuleException2;
import unnamed.ValueResolver;
import unnamed.Value2;
import unnamed.ConfigException2;

/**
 * Adapts ProductRepository to ValueResolver.
 *
 */
class TranslatorAdapter implements ValueResolver {

    /**
     * Assigned only by the constructor; resolve uses it on every call.
     */
    private ProductRepository delegate = null;

    @Override
    public String resolve(Value2 value, String msg) throws RuleException2, ConfigException2 {
        try {
            return delegate.getNameFor(value, msg);
        } catch (DetailedException ex) {
            throw new RuleException2(ex.getLocalizedMessage(), ex);
        }
    }
    
    //
    //-----------------------------------------------
    // Public Constructors:
    //-----------------------------------------------
    //
    public TranslatorAdapter(ProductRepository delegate) {
        this.delegate = delegate;
    }
        
}
