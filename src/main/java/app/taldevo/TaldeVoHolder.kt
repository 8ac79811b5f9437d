/*
 * Keeps the resolvers it is given and a cache from ResolverKey to ResolvedType, which the storage
 * manager creates at construction.
 */
package app.taldevo

import keys.ResolverKey
import storage.Cache
import storage.StorageManager
import types.ResolvedType

class TaldeVoHolder(storageManager: StorageManager, samWithReceiverResolvers: Iterable<Any>) :
    TaldeVoSource {

    private val samResolvers = samWithReceiverResolvers
    private val resolverCache: Cache<ResolverKey, ResolvedType> = storageManager.createCache()

}
