/*
 * Base for converters that turn stored transport assignments into view data; its constructor gives
 * each subclass the context, the assignment repository looked up through IoC by interface name,
 * and the context's resources.
 */
package nl.pelrano.transportapp.screens.views.viewdataconverters;

import android.content.Context;
import android.content.res.Resources;

import nl.pelrano.transportapp.dal.common.IoC;
import nl.pelrano.transportapp.dal.repositories.ITransportAssignmentRepository;

/**
 * Convert a list of transport assignments
 */
public abstract class AbstractTransportAssignmentConverter {

    protected Context context;
    protected ITransportAssignmentRepository transportAssignments;
    protected Resources resources;

    public AbstractTransportAssignmentConverter(Context context) {

        this.context = context;
        transportAssignments = (ITransportAssignmentRepository) IoC.INSTANCE.getImplementerFor(ITransportAssignmentRepository.class.getName());

        resources = context.getResources();
    }
}
