/*
 * The JAX-WS contract for reading an entity spec by id from the server.
 */
package ru.seltevo.oss.kernel.entity.common.service;

import javax.jws.WebParam;
import javax.jws.WebService;

import ru.seltevo.bgbilling.common.BGException;
import ru.seltevo.oss.kernel.entity.common.bean.EntitySpec;

/**
 * ClientContext.getPort builds the service name from this namespace and the interface's simple
 * name.
 */
@WebService(targetNamespace = "http://service.common.entity.kernel.oss.seltevo.ru/")
public interface EntityService {

	EntitySpec entitySpecGet(@WebParam(name = "entitySpecId") int entitySpecId) throws BGException;
}
