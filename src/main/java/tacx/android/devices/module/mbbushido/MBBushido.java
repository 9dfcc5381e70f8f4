/*
 * Guice module that supplies a mocked Bushido Session: configure binds nothing, and each Session
 * injection builds a new mocked MBBushido that produces the session from the @BushidoAndHr session
 * object, AntBytes and helper.
 */
package tacx.android.devices.module.mbbushido;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.le.session.Session;
import lormetra.rs.le.session.SessionObject;

import tacx.android.devices.annotation.mock.BushidoAndHr;
import tacx.unified.communication.util.AntBytesHelper;

public class MBBushido extends AbstractModule {

  @Override protected void configure() {

  }

  @Provides
  public Session getSession(@BushidoAndHr SessionObject session, AntBytes antBytes, AntBytesHelper antBytesHelper) {
    tacx.unified.communication.bluetooth.mocked.MBBushido mbBushido = new tacx.unified.communication.bluetooth.mocked.MBBushido();
    return mbBushido.getSession(session, antBytes, antBytesHelper);
  }

}
