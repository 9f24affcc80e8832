/*
 * Registers, at construction, which concrete repository class backs each repository interface in
 * the shared IoC container. Both sides are passed as fully qualified class names, the same string
 * form MenuStore uses when it asks IoC.INSTANCE.getImplementerFor for IUserRepository and casts
 * the result. Every implementer registered here comes from the sqlite repository package.
 */
package nl.pelrano.transportapp.dal.common;

import nl.pelrano.transportapp.dal.repositories.IDayOffRepository;
import nl.pelrano.transportapp.dal.repositories.IFileRepository;
import nl.pelrano.transportapp.dal.repositories.IMailRepository;
import nl.pelrano.transportapp.dal.repositories.IMetaDataRepository;
import nl.pelrano.transportapp.dal.repositories.IPersonalDashboardRepository;
import nl.pelrano.transportapp.dal.repositories.IQuestionRepository;
import nl.pelrano.transportapp.dal.repositories.ITransportAssignmentRepository;
import nl.pelrano.transportapp.dal.repositories.IUserRepository;
import nl.pelrano.transportapp.dal.repositories.sqlite.DayOffRepository;
import nl.pelrano.transportapp.dal.repositories.sqlite.MailRepository;
import nl.pelrano.transportapp.dal.repositories.sqlite.MetaDataRepository;
import nl.pelrano.transportapp.dal.repositories.sqlite.PersonalDashboardRepository;
import nl.pelrano.transportapp.dal.repositories.sqlite.QuestionRepository;
import nl.pelrano.transportapp.dal.repositories.sqlite.SqliteTransportAssignmentRepository;
import nl.pelrano.transportapp.dal.repositories.sqlite.StoredFilesRepository;
import nl.pelrano.transportapp.dal.repositories.sqlite.UserRepository;

/**
 * Configuration of IoC
 */
public final class IoCLoader {

    /**
     * bindRepositories is private and called only here, so an instance has to be created before
     * any lookup keyed by these interface names.
     */
    public IoCLoader() {
        bindRepositories();
    }

    private void bindRepositories() {
        // Add specific Repositories
        IoC.INSTANCE.addImplementerFor(ITransportAssignmentRepository.class.getName(), SqliteTransportAssignmentRepository.class.getName());
        // Key and value are both taken from getName(), so renaming or moving a class changes the
        // registered string in step with lookups that also use getName().
        IoC.INSTANCE.addImplementerFor(IUserRepository.class.getName(), UserRepository.class.getName());
        IoC.INSTANCE.addImplementerFor(IFileRepository.class.getName(), StoredFilesRepository.class.getName());
        IoC.INSTANCE.addImplementerFor(IPersonalDashboardRepository.class.getName(), PersonalDashboardRepository.class.getName());
        IoC.INSTANCE.addImplementerFor(IMailRepository.class.getName(), MailRepository.class.getName());
        IoC.INSTANCE.addImplementerFor(IMetaDataRepository.class.getName(), MetaDataRepository.class.getName());
        IoC.INSTANCE.addImplementerFor(IDayOffRepository.class.getName(), DayOffRepository.class.getName());
        IoC.INSTANCE.addImplementerFor(IQuestionRepository.class.getName(), QuestionRepository.class.getName());
    }

}
