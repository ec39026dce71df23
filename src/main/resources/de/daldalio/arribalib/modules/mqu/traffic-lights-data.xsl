<?xml version="1.0" encoding="UTF-8"?>
<!--
	MQU traffic lights, step 1: turns the model result into a <trafficLights> element. Its light
	follows the indicator (0 red, 0.5 yellow, 1 green, none while an answer is missing); the missing
	answer's message is copied into <missing>.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
		xmlns:al="http://daldalio.de/ns/arribalib">

	<xsl:template match="/">
		<xsl:apply-templates select="//al:result[1]"/>
	</xsl:template>

	<xsl:template match="al:result">
		<xsl:variable name="indicator" select="al:risks/al:indicator"/>
		<trafficLights state="{al:misc[@name='mquState']}">
			<xsl:attribute name="light">
				<xsl:choose>
					<xsl:when test="not($indicator)">none</xsl:when>
					<xsl:when test="number($indicator) &lt; 0.5">red</xsl:when>
					<xsl:when test="number($indicator) &lt; 1">yellow</xsl:when>
					<xsl:otherwise>green</xsl:otherwise>
				</xsl:choose>
			</xsl:attribute>
			<xsl:for-each select="al:messages/al:missing">
				<missing><xsl:value-of select="."/></missing>
			</xsl:for-each>
		</trafficLights>
	</xsl:template>

</xsl:stylesheet>
