/*
 * Answers an asynchronous getAllBindApp request by writing one Thrift message to the nonblocking
 * server's frame buffer. onComplete puts the handler's app list in the success field of a REPLY
 * result. onError turns any failure into an application exception. The seqid given at construction
 * is echoed on both paths. When writing fails, the exception is logged and the frame buffer is
 * closed.
 */
package com.sytevo.kmservice;

import java.util.List;

import org.apache.thrift.AsyncProcessFunction;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.TSerializable;
import org.apache.thrift.async.AsyncMethodCallback;
import org.apache.thrift.server.AbstractNonblockingServer;

  class GetAllBindAppCallback implements AsyncMethodCallback<List<TKmAppInfo>> {
    GetAllBindAppCallback(ChildService.AsyncProcessor.getAllBindApp func, AsyncProcessFunction fc, AbstractNonblockingServer.AsyncFrameBuffer fb, int seqid) {
      owner = func;
      fcall = fc;
      this.fb = fb;
      this.seqid = seqid;
    }

    public void onComplete(List<TKmAppInfo> o) {
      ChildService.getAllBindApp_result res = new ChildService.getAllBindApp_result();
      res.success = o;
      try {
        // REPLY tagged with the stored seqid, so the client links it to its getAllBindApp call.
        fcall.sendResponse(fb,res, org.apache.thrift.protocol.TMessageType.REPLY,seqid);
        return;
      } catch (Exception e) {
        ChildService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", e);
      }
      fb.close();
    }

    public void onError(Exception e) {
      new ChildService.getAllBindApp_result();
      // No exception type gets special handling: each failure becomes an EXCEPTION message with
      // code INTERNAL_ERROR and only the original message text.
      byte msgType = org.apache.thrift.protocol.TMessageType.EXCEPTION;
      TSerializable msg = new TApplicationException(TApplicationException.INTERNAL_ERROR, e.getMessage());
      try {
        fcall.sendResponse(fb,msg,msgType,seqid);
        return;
      } catch (Exception ex) {
        ChildService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", ex);
      }
      // Reached only after a failed sendResponse; closing the buffer ends the exchange.
      fb.close();
    }

    private final AsyncProcessFunction fcall;
    private final AbstractNonblockingServer.AsyncFrameBuffer fb;
    private final int seqid;
    final ChildService.AsyncProcessor.getAllBindApp owner;
  }
