/*
 * One Converter class serving several conversions, chosen by the kind byte fixed at construction;
 * apply casts its input to the type that kind expects and hands it to the matching helper.
 */
package unnamed;

import org.acra.collector.ConfigurationCollector;
import org.acra.config.CoreConfigurationBuilder;
import org.acra.config.RetryPolicy;
import org.acra.ktx.ExtensionsKt;
import org.acra.plugins.Plugin;
import org.acra.plugins.ServicePluginLoader;
import org.acra.sender.ReportDistributor;

public final class ConverterDispatcher implements Converter
{
    public final byte kind;
    
    @Override
    public Object apply(final Object o) {
        switch (this.kind) {
            // Any kind outside 0 to 4 uses this plugin conversion.
            default: {
                return ServicePluginLoader.b((Plugin) o);
            }
            case 4: {
                return ReportDistributor.a((RetryPolicy.FailedSender)o);
            }
            case 3: {
                return ReportDistributor.b((RetryPolicy.FailedSender)o);
            }
            case 2: {
                return ExtensionsKt.a((CoreConfigurationBuilder)o);
            }
            case 1: {
                // Narrows the item: it is returned as a RunnableQueueDispatcher when it is one,
                // otherwise null, so callers can filter by type.
                final BaseItem baseItem = (BaseItem)o;
                RunnableQueueDispatcher item = null;
                if (baseItem instanceof RunnableQueueDispatcher) {
                    item = (RunnableQueueDispatcher)baseItem;
                }
                return item;
            }
            case 0: {
                return ConfigurationCollector.a((ConfigurationCollector.Prefix)o);
            }
        }
    }
    
    public ConverterDispatcher(final byte kind) {
        this.kind = kind;
    }
}
