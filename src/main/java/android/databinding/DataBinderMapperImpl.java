package android.databinding;

/**
 * The application's mapper, as the data-binding compiler writes it: DataBindingUtil asks it for every
 * binding. It merges the app module's mapper, com.selrobex.riderapp.DataBinderMapperImpl, and through
 * that mapper's collectDependencies() the adapters library's. The app's mapper is looked up by name,
 * the way the merged mapper of a split app finds its features' mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    static final String APP_MAPPER = "com.selrobex.riderapp.DataBinderMapperImpl";

    DataBinderMapperImpl() {
        try {
            addMapper((DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("data binding: no mapper " + APP_MAPPER, e);
        }
    }
}
