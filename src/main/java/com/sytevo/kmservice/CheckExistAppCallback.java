/*
 * Delivers the outcome of an asynchronous checkExistApp call to the client over the nonblocking
 * server's frame buffer. A callback is made per request and keeps the frame buffer and seqid for
 * its single response. Success sends the app list as a REPLY. Failure sends either a declared
 * TKmException or a generic application exception. Both paths log and close the buffer when the
 * write itself fails.
 */
package com.sytevo.kmservice;

import java.util.List;

import org.apache.thrift.AsyncProcessFunction;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.TSerializable;
import org.apache.thrift.async.AsyncMethodCallback;
import org.apache.thrift.server.AbstractNonblockingServer;

  class CheckExistAppCallback implements AsyncMethodCallback<List<TKmAppInfo>> {
    CheckExistAppCallback(ChildService.AsyncProcessor.checkExistApp func, AsyncProcessFunction fc, AbstractNonblockingServer.AsyncFrameBuffer fb, int seqid) {
      owner = func;
      fcall = fc;
      this.fb = fb;
      this.seqid = seqid;
    }

    public void onComplete(List<TKmAppInfo> o) {
      ChildService.checkExistApp_result res = new ChildService.checkExistApp_result();
      res.success = o;
      try {
        // Tagging with the request's seqid lets the client pair this reply with its checkExistApp
        // call.
        fcall.sendResponse(fb,res, org.apache.thrift.protocol.TMessageType.REPLY,seqid);
        return;
      } catch (Exception e) {
        ChildService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", e);
      }
      fb.close();
    }

    public void onError(Exception e) {
      byte msgType = org.apache.thrift.protocol.TMessageType.REPLY;
      TSerializable msg;
      ChildService.checkExistApp_result result = new ChildService.checkExistApp_result();
      // Declared failures travel as a normal REPLY whose e field is set, rather than as a
      // protocol-level exception.
      if (e instanceof TKmException) {
        result.e = (TKmException) e;
        result.setEIsSet(true);
        msg = result;
      } else {
        // Undeclared exceptions lose their type; only the message text reaches the client, under
        // INTERNAL_ERROR.
        msgType = org.apache.thrift.protocol.TMessageType.EXCEPTION;
        msg = new TApplicationException(TApplicationException.INTERNAL_ERROR, e.getMessage());
      }
      try {
        fcall.sendResponse(fb,msg,msgType,seqid);
        return;
      } catch (Exception ex) {
        ChildService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", ex);
      }
      // Runs only if sendResponse threw in either branch above.
      fb.close();
    }

    private final AsyncProcessFunction fcall;
    private final AbstractNonblockingServer.AsyncFrameBuffer fb;
    private final int seqid;
    final ChildService.AsyncProcessor.checkExistApp owner;
  }
