/*
 * Turns the asynchronous outcome of an updateWifi call into a Thrift reply frame for one client
 * request. The async handler calls onComplete with the Long result or onError with the failure,
 * and each path builds a message and writes it through the function's sendResponse on the stored
 * frame buffer. If writing fails, the error is logged and the buffer is closed instead.
 */
package com.sytevo.kmservice;

import org.apache.thrift.AsyncProcessFunction;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.TSerializable;
import org.apache.thrift.async.AsyncMethodCallback;
import org.apache.thrift.server.AbstractNonblockingServer;

class UpdateWifiCallback implements AsyncMethodCallback<Long> { 
      UpdateWifiCallback(ChildService.AsyncProcessor.updateWifi owner, AsyncProcessFunction fcn, AbstractNonblockingServer.AsyncFrameBuffer fb, int seqid) {
        this.owner = owner;
        this.function = fcn;
        this.buffer = fb;
        this.seqid = seqid;
      }

      final ChildService.AsyncProcessor.updateWifi owner;
      private final AsyncProcessFunction function;
      private final AbstractNonblockingServer.AsyncFrameBuffer buffer;
      /**
       * Echoed in the reply so the client can match the response to its request.
       */
      private final int seqid;

      public void onComplete(Long o) {
        ChildService.updateWifi_result result = new ChildService.updateWifi_result();
        result.success = o;
        // The generated result tracks presence apart from the value, so without this flag the
        // reply would carry no success value.
        result.setSuccessIsSet(true);
        try {
          function.sendResponse(buffer,result, org.apache.thrift.protocol.TMessageType.REPLY,seqid);
          // Returning here means close below runs only when sending threw.
          return;
        } catch (Exception e) {
          ChildService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", e);
        }
        buffer.close();
      }

      public void onError(Exception e) {
        byte msgType = org.apache.thrift.protocol.TMessageType.REPLY;
        TSerializable msg;
        ChildService.updateWifi_result result = new ChildService.updateWifi_result();
        // A declared TKmException is sent as a normal REPLY in the result's e field, so the client
        // sees a typed exception.
        if (e instanceof TKmException) {
                  result.e = (TKmException) e;
                  result.setEIsSet(true);
                  msg = result;
        }
         else 
        {
          // Any other exception becomes an EXCEPTION frame carrying only INTERNAL_ERROR and the
          // message text.
          msgType = org.apache.thrift.protocol.TMessageType.EXCEPTION;
          msg = new TApplicationException(TApplicationException.INTERNAL_ERROR, e.getMessage());
        }
        try {
          function.sendResponse(buffer,msg,msgType,seqid);
          return;
        } catch (Exception ex) {
          ChildService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", ex);
        }
        buffer.close();
      }
    }
