#!/usr/bin/env python3
"""Stand-in for the parental-control server, which commands other phones and can't be had here.

Usage: python3 stubs/sync_server.py PORT PASSWORD

It answers POST /Sync only: it reads the form field packagebody (the phone's JSON), takes the ctnt of
the log entry whose acid is "8" (the password the parent typed) and answers XML whose root element
holds {"ctrl":[{"lvl":"12","info":"1"}]} when that matches PASSWORD, and info "0" otherwise.
"""
import json
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs
from xml.sax.saxutils import escape


class SyncHandler(BaseHTTPRequestHandler):
    def do_POST(self):
        if self.path != '/Sync':
            self.send_error(404)
            return
        form = parse_qs(self.rfile.read(int(self.headers.get('Content-Length', 0))).decode('utf-8'))
        body = json.loads(form['packagebody'][0])
        typed = [nt.get('ctnt') for entry in body.get('log', []) if entry.get('acid') == '8'
                 for nt in entry.get('nt', [])]
        info = '1' if PASSWORD in typed else '0'
        answer = json.dumps({'ctrl': [{'lvl': '12', 'info': info}]})
        data = ('<?xml version="1.0" encoding="utf-8"?><string>%s</string>' % escape(answer)).encode('utf-8')
        self.send_response(200)
        self.send_header('Content-Type', 'text/xml; charset=utf-8')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == '__main__':
    PASSWORD = sys.argv[2]
    server = HTTPServer(('127.0.0.1', int(sys.argv[1])), SyncHandler)
    print('Sync stand-in listening on port %s' % sys.argv[1], flush=True)
    server.serve_forever()
