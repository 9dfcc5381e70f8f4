/*
 * A PublishEvent that neither registers nor remembers and whose event class is MetaData. act(...)
 * replaces the typed dispatch: for each thing that is an instance of clazz it calls
 * onMetaDataFound(...), which by default posts a MetaData of the thing, field and value through
 * post(...).
 */
package lormetra.rs.when.robo.act;

import com.squareup.otto.Bus;

import lormetra.rs.when.MetaData;

/**
 * For each thing that is an instance of the class, the given field's value is found: by default
 * it is posted as MetaData.
 */
public class CreateAndPublishMetaData<T> extends PublishEvent {
    final Class clazz;
    final T field;
    final String value;

    public CreateAndPublishMetaData(Bus bus, Class clazz, T field, String value) {
        super(bus, false, false, MetaData.class);
        this.clazz = clazz;
        this.field = field;
        this.value = value;
    }

    @Override
    public void act(Object... things) {
        for (Object thing : things) {
            if (clazz.isInstance(thing)) {
                onMetaDataFound(thing, field, value);
            }
        }
    }

    /**
     * A subclass can override this to handle the found value instead of posting it.
     */
    public void onMetaDataFound(Object thing, T field, String value) {
        post(new MetaData<>(thing, field, value));
    }
}
