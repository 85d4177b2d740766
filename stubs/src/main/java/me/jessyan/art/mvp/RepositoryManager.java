// Replacement for the MVPArt framework (not served): hands out Retrofit services and
// repositories, one instance of each class.
package me.jessyan.art.mvp;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;

public class RepositoryManager {
    private final Retrofit retrofit;
    private final Map<Class<?>, Object> services = new HashMap<>();
    private final Map<Class<?>, IModel> repositories = new HashMap<>();

    public RepositoryManager(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T obtainService(Class<T> service) {
        Object instance = services.get(service);
        if (instance == null) {
            instance = retrofit.create(service);
            services.put(service, instance);
        }
        return (T) instance;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends IModel> T createRepository(Class<T> repository) {
        IModel instance = repositories.get(repository);
        if (instance == null) {
            try {
                instance = repository.getConstructor(RepositoryManager.class).newInstance(this);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to create repository " + repository.getName(), e);
            }
            repositories.put(repository, instance);
        }
        return (T) instance;
    }
}
