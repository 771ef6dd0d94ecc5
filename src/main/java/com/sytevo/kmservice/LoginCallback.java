/*
 * Returns the result of an asynchronous login call to the client through the nonblocking server's
 * frame buffer. One callback is made per request and stores the frame buffer and seqid its single
 * response needs. onComplete sends the TKmUser in a REPLY. onError sends a declared TKmException
 * as a REPLY and any other exception as an application exception. If the write fails, the error is
 * logged and the frame buffer is closed.
 */
package com.sytevo.kmservice;

import org.apache.thrift.AsyncProcessFunction;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.TSerializable;
import org.apache.thrift.async.AsyncMethodCallback;
import org.apache.thrift.server.AbstractNonblockingServer;

  class LoginCallback implements AsyncMethodCallback<TKmUser> {
    LoginCallback(ChildService.AsyncProcessor.login func, AsyncProcessFunction fc, AbstractNonblockingServer.AsyncFrameBuffer fb, int seqid) {
      owner = func;
      fcall = fc;
      this.fb = fb;
      this.seqid = seqid;
    }

    public void onComplete(TKmUser o) {
      ChildService.login_result res = new ChildService.login_result();
      res.success = o;
      try {
        // The seqid ties this user reply to the client's pending login request.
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
      ChildService.login_result result = new ChildService.login_result();
      // A TKmException keeps its type for the client by riding in the result's e field of an
      // ordinary REPLY.
      if (e instanceof TKmException) {
        result.e = (TKmException) e;
        result.setEIsSet(true);
        msg = result;
      } else {
        // Any other exception is flattened to INTERNAL_ERROR and its message text, sent as an
        // EXCEPTION message.
        msgType = org.apache.thrift.protocol.TMessageType.EXCEPTION;
        msg = new TApplicationException(TApplicationException.INTERNAL_ERROR, e.getMessage());
      }
      try {
        fcall.sendResponse(fb,msg,msgType,seqid);
        return;
      } catch (Exception ex) {
        ChildService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", ex);
      }
      // Reached only when sendResponse threw in either branch.
      fb.close();
    }

    private final AsyncProcessFunction fcall;
    private final AbstractNonblockingServer.AsyncFrameBuffer fb;
    private final int seqid;
    final ChildService.AsyncProcessor.login owner;
  }
